package com.welrizo.wes.utilities.exceptions;

import org.springframework.core.ErrorCoded;

/**
 * Base class of the project's checked exceptions. Each subclass gives its own error code, which
 * UIErrorMessageResolver turns into a display message.
 */
public class BaseCheckedException extends Exception implements ErrorCoded {

    private static final long serialVersionUID = 1L;

    public BaseCheckedException() {
        super();
    }

    public BaseCheckedException(String message) {
        super(message);
    }

    public BaseCheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseCheckedException(Throwable cause) {
        super(cause);
    }

    /**
     * No code at this level; subclasses override it.
     */
    @Override
    public String getErrorCode() {
        return null;
    }
}
