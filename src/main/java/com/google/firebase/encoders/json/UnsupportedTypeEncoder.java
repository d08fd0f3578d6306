/*
 * Fallback object encoder that accepts a value of any type and always fails, throwing an
 * EncodingException that names the value's canonical class; one stateless shared instance is
 * exposed.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class UnsupportedTypeEncoder implements ObjectEncoder<Object> {
    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public final void encode(Object value, ObjectEncoderContext encoderContext) {
        // A null value throws NullPointerException here before any message is built.
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
