package com.torrenex.service.log.model;

public class LogChunk implements java.io.Serializable {
}
