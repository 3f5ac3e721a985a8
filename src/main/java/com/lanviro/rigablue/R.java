package com.lanviro.rigablue;

public final class R {

    private R() {}
}
