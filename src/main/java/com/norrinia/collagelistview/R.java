package com.norrinia.collagelistview;

public final class R
{
}
