package com.example.tinystewardone;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
