package com.example.poppolibv2;

public final class R {

}
