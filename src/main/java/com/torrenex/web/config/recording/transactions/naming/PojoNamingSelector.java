package com.torrenex.web.config.recording.transactions.naming;

/**
 * Names POJO transactions by the class and the intercepted method.
 */
public class PojoNamingSelector extends MethodNamingSelector {
}
