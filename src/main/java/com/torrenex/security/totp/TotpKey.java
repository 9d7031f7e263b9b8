package com.torrenex.security.totp;

import java.io.Serializable;

public class TotpKey implements Serializable {
}
