package com.welrizo.wes.utilities.exceptions;

import org.springframework.core.ErrorCoded;

/**
 * Base class of the project's unchecked exceptions. Each subclass gives its own error code, which
 * UIErrorMessageResolver turns into a display message.
 */
public class BaseUncheckedException extends RuntimeException implements ErrorCoded {

    private static final long serialVersionUID = 1L;

    public BaseUncheckedException() {
        super();
    }

    public BaseUncheckedException(String message) {
        super(message);
    }

    public BaseUncheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseUncheckedException(Throwable cause) {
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
