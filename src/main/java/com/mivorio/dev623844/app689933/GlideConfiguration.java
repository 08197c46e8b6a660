package com.mivorio.dev623844.app689933;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // PREFER_ARGB_8888 favours full-colour bitmaps over lower-memory decode formats.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
