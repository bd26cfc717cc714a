package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * Base of the API models: serializable, so a model can ride in an intent or a bundle.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
