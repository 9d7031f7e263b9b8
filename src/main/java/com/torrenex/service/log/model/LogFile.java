package com.torrenex.service.log.model;

public class LogFile implements java.io.Serializable {
}
