package com.midenor.cloud.model;

/** Third-party video site links the cloud controller keeps; no caller reads a field of it. */
public class ThirdPatryYUrl {
}
