/*
 * Serializable app entry with a name, an icon URL and a URL; each new instance gets a random
 * priority from 0 to 99.
 */
package com.welvirix.model;

import java.io.Serializable;
import java.util.Random;

public class ApkModel implements Serializable {

    private static final long serialVersionUID = 2072893447591548402L;
    public String name;
    public String iconUrl;
    public String url;
    public int priority = new Random().nextInt(100);
}
