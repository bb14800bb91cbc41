/*
 * Lazy-loading fragment base that holds one CompositeDisposable where subclasses collect their Rx
 * subscriptions.
 */
package com.jalsatix.coloring.numbercoloring.game.free.fragment;

import com.shizhefei.fragment.LazyFragment;

import io.reactivex.disposables.CompositeDisposable;

public class IBaseFragment extends LazyFragment {

    public CompositeDisposable disposables = new CompositeDisposable();

}
