package com.torrenex.security.totp;

public final class QrCodeGenerator {
}
