package com.torrenex.web.application.progress;

import com.torrenex.web.WebApplication;

/**
 * Helper class that runs a calculation in a background thread while displaying a progress dialog. Once the calculation completes,
 * the progress dialog is closed and the provided callback is called.
 */
public class BackgroundTask {

	/**
	 * Minimum number of milliseconds the progress dialog stays open.
	 */
	private static final int MIN_DISPLAY_MILLIS = 1000;

	/**
	 * Starts a calculation in a background thread while displaying a progress dialog.
	 *
	 * @param message the message to show in the progress dialog
	 * @param calculation the calculation to perform (is run in background thread)
	 * @param callback callback that receives the result of the calculation (is run in UI thread)
	 * @param errorHandler callback that handles errors of type {@link Exception} (both during calculation and callback); may be
	 * null, in which case the stack trace is printed
	 */
	public static <T> void runInBackground(String message, Calculation<T> calculation, Callback<T> callback, ErrorHandler errorHandler) {
		// The dialog is created before the background job starts so that the job's closures can
		// capture it and close it later.
		ProgressDialog progressDialog = new ProgressDialog(message);

		WebApplication.getAppContext().runAsync(() -> {
			try {
				T result = calculateWithMinimumDelay(calculation);
				// The callback runs only after clickClose has closed the dialog, and it runs
				// inside access() so it can touch the UI.
				WebApplication.getAppContext().access(() ->
					progressDialog.clickClose(() -> {
						try {
							callback.consume(result);
						} catch (Exception e) {
							handleError(errorHandler, e);
						}
					}));
			} catch (Exception e) {
				// A failed calculation also closes the dialog before the error handler runs, so
				// the dialog does not stay open on an Exception.
				WebApplication.getAppContext().access(() -> progressDialog.clickClose(() -> handleError(errorHandler, e)));
			}
		});

		progressDialog.open();
	}

	/**
	 * Pads the run to at least MIN_DISPLAY_MILLIS. For example, a calculation taking 300 ms is
	 * followed by a 700 ms sleep, while one taking 1500 ms gets no sleep.
	 */
	private static <T> T calculateWithMinimumDelay(Calculation<T> calculation) throws Exception {
		long start = System.currentTimeMillis();
		T result = calculation.calculate();
		long elapsed = System.currentTimeMillis() - start;
		if (elapsed < MIN_DISPLAY_MILLIS) {
			// An interrupt cuts the wait short, and the result is still returned.
			try {
				Thread.sleep(MIN_DISPLAY_MILLIS - elapsed);
			} catch (InterruptedException e) {
				// ignore
			}
		}
		return result;
	}

	private static void handleError(ErrorHandler errorHandler, Exception e) {
		if (errorHandler != null) {
			errorHandler.handle(e);
		} else {
			e.printStackTrace();
		}
	}

}
