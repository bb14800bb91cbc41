// Stand-in for EpMedia's OnEditorListener: the outcome of an EpEditor operation.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
