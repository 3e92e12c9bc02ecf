package com.welvirix.model;

import java.io.Serializable;

/** What an upload marked "post" publishes once the file is up, kept serialized with its task. */
public class PostPublishExtraData implements Serializable {
    /**
     * A fixed id lets stored tasks deserialize only while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int[] category;
    public int isPublish;
    public String eventSpecialColumnId;
    public String coverImageId;
    /** The open platforms to share the post to, or null. */
    public String[] bindingTo;
}
