package com.torrenex.agent.config.transactions;

/**
 * Transactions of a method, or of the methods of a class, of any class.
 */
public class PojoTransactionDef extends TransactionDef {

	/**
	 * Whether a single method or the methods of a class are intercepted. toString gives the
	 * caption.
	 */
	public enum InterceptionTarget {
		METHOD("A single method"),
		CLASS("The methods of a class");

		private final String caption;

		InterceptionTarget(String caption) {
			this.caption = caption;
		}

		@Override
		public String toString() {
			return caption;
		}
	}

	/**
	 * Which methods of a class are intercepted. toString gives the caption.
	 */
	public enum MethodInterceptionMode {
		PUBLIC("All public methods of the class"),
		IMPLEMENTING_PUBLIC("All public methods of implementing or derived classes");

		private final String caption;

		MethodInterceptionMode(String caption) {
			this.caption = caption;
		}

		@Override
		public String toString() {
			return caption;
		}
	}

	private InterceptionTarget interceptionTarget = InterceptionTarget.METHOD;
	private boolean interceptSubclasses;
	private String declaringClassName = "";
	private String methodName = "";
	private String methodSignature = "";
	private MethodInterceptionMode methodInterceptionMode = MethodInterceptionMode.PUBLIC;
	private boolean staticMethods;

	/**
	 * The name of the transactions of a class, or of one of its methods: the simple class name,
	 * and ".method" when a method name is given.
	 */
	public static String getDefaultName(String className, String methodName) {
		String name = className == null ? "" : className.substring(className.lastIndexOf('.') + 1);
		return methodName == null || methodName.isEmpty() ? name : name + "." + methodName;
	}

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.POJO;
	}

	@Override
	public String getAutomaticName() {
		return getDefaultName(declaringClassName, interceptionTarget == InterceptionTarget.METHOD ? methodName : null);
	}

	public InterceptionTarget getInterceptionTarget() {
		return interceptionTarget;
	}

	public void setInterceptionTarget(InterceptionTarget interceptionTarget) {
		this.interceptionTarget = changed("interceptionTarget", this.interceptionTarget, interceptionTarget);
	}

	public boolean isInterceptSubclasses() {
		return interceptSubclasses;
	}

	public void setInterceptSubclasses(boolean interceptSubclasses) {
		this.interceptSubclasses = changed("interceptSubclasses", this.interceptSubclasses, interceptSubclasses);
	}

	public String getDeclaringClassName() {
		return declaringClassName;
	}

	public void setDeclaringClassName(String declaringClassName) {
		this.declaringClassName = changed("declaringClassName", this.declaringClassName, declaringClassName);
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = changed("methodName", this.methodName, methodName);
	}

	/**
	 * The method's signature in bytecode form, e.g. "(Ljava/lang/String;)V".
	 */
	public String getMethodSignature() {
		return methodSignature;
	}

	public void setMethodSignature(String methodSignature) {
		this.methodSignature = changed("methodSignature", this.methodSignature, methodSignature);
	}

	public MethodInterceptionMode getMethodInterceptionMode() {
		return methodInterceptionMode;
	}

	public void setMethodInterceptionMode(MethodInterceptionMode methodInterceptionMode) {
		this.methodInterceptionMode = changed("methodInterceptionMode", this.methodInterceptionMode, methodInterceptionMode);
	}

	public boolean isStaticMethods() {
		return staticMethods;
	}

	public void setStaticMethods(boolean staticMethods) {
		this.staticMethods = changed("staticMethods", this.staticMethods, staticMethods);
	}
}
