package com.galdetec.download.error;

/** Too little free storage for the rest of a transfer. */
public class NoMemoryException extends Exception
{
    /**
     * The message names the file that would not fit.
     */
    public NoMemoryException(String message)
    {
        super(message);
    }
}
