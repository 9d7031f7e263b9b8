package com.torrenex.core.mail;

public final class MailSender {
}
