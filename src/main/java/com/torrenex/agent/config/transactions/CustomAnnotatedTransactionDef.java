package com.torrenex.agent.config.transactions;

/**
 * Transactions of the methods, or of the classes, that carry a given annotation.
 */
public class CustomAnnotatedTransactionDef extends TransactionDef {

	private String annotationClass = "";

	@Override
	public TransactionType getTransactionType() {
		return TransactionType.ANNOTATED;
	}

	/**
	 * The annotation's class name.
	 */
	public String getAnnotationClass() {
		return annotationClass;
	}

	public void setAnnotationClass(String annotationClass) {
		this.annotationClass = changed("annotationClass", this.annotationClass, annotationClass);
	}
}
