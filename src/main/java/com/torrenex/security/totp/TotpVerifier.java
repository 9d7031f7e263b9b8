package com.torrenex.security.totp;

public final class TotpVerifier {
}
