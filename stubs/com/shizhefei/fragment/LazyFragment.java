// Stand-in for com.shizhefei's LazyFragment (ViewPagerIndicator library, not served): a support Fragment
// whose content is created the first time the page becomes visible to the user.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * This stub always creates the content lazily, the first time the page is visible once its view
 * exists; the library's LazyFragment also reads a fragment argument that can turn lazy creation
 * off, and this stub has no such switch.
 */
public class LazyFragment extends Fragment {
    private FrameLayout root;
    private Bundle savedState;
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        savedState = savedInstanceState;
        if (getUserVisibleHint()) {
            create();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (root == null) {
            return;
        }
        if (isVisibleToUser && !created) {
            create();
        } else if (created && isResumed()) {
            if (isVisibleToUser) {
                onResumeLazy();
            } else {
                onPauseLazy();
            }
        }
    }

    private void create() {
        created = true;
        onCreateLazy(savedState);
        if (isResumed()) {
            onResumeLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) {
            onDestroyViewLazy();
        }
        created = false;
        root = null;
    }

    protected void onCreateLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    /** The release hook: the lazily created content goes away with the view. */
    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        root.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, root, true);
    }

    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }
}
