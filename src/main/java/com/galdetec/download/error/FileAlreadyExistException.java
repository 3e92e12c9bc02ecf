package com.galdetec.download.error;

/** A transfer that would overwrite a file that is already there. */
public class FileAlreadyExistException extends Exception
{
}
