package com.TalbeTor.SAGA.resources;

public final class R {
    private R() {
    }
}
