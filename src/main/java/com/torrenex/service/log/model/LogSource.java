package com.torrenex.service.log.model;

public class LogSource implements java.io.Serializable {
}
