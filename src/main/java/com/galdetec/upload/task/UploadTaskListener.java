package com.galdetec.upload.task;

/** What UploadTask reports to whoever runs it; result 1 is success, -1 failure. */
public interface UploadTaskListener {
	void preUpload(UploadTask task);

	void updateProcess(UploadTask task);

	/**
	 * Implement this boxed form; the long overload below forwards to it.
	 */
	void finishUpload(UploadTask task, Long result);

	/** For the callers that pass a plain number. */
	default void finishUpload(UploadTask task, long result) {
		finishUpload(task, Long.valueOf(result));
	}
}
