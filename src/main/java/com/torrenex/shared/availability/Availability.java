package com.torrenex.shared.availability;

public class Availability implements java.io.Serializable {
}
