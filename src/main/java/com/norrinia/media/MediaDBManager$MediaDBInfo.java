package com.norrinia.media;
