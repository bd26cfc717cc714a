/*
 * Base for key handlers. It keeps the keyboard host passed at construction and defaults to
 * silence: sound disabled, zero volume and no sound resource.
 */
package com.selravo.wjz.i.a;

import com.selravo.wjz.i.b.KeyboardHost;

public abstract class BaseKeyHandler<T extends KeyboardHost> implements KeyHandler<T> {

    private T manager;

    public BaseKeyHandler(T manager) {
        this.manager = manager;
    }

    public T getManager() {
        return manager;
    }

    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public float getVolume(int keyCode) {
        return 0;
    }

    @Override
    public int getSoundResId() {
        return 0;
    }

}
