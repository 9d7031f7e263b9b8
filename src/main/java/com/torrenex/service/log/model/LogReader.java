package com.torrenex.service.log.model;

public class LogReader implements java.io.Serializable {
}
