package com.pelberel.partyslotsfree;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
