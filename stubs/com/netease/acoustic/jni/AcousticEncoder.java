/*
 * Stand-in for com.netease.acoustic.jni.AcousticEncoder, the camera SDK's native sound-wave
 * encoder (JNI), which no registry serves. It encodes the bytes as plain 16-bit mono PCM tones,
 * one short tone per half byte, so the caller's AudioTrack has real samples to play; a camera
 * would not decode them.
 */
package com.netease.acoustic.jni;

public class AcousticEncoder {
    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_MS = 20;

    public AcousticEncoder() {
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    /** Channel count, 1 (mono); AudioTrack takes 1 as its default, mono, configuration. */
    public int getNChannels() {
        return 1;
    }

    /** Returns little-endian 16-bit PCM samples. */
    public byte[] encode(byte[] data) {
        int samplesPerTone = SAMPLE_RATE * TONE_MS / 1000;
        byte[] pcm = new byte[data.length * 2 * samplesPerTone * 2];
        int pos = 0;
        for (byte b : data) {
            for (int nibble : new int[]{(b >> 4) & 0x0F, b & 0x0F}) {
                double freq = 1000 + nibble * 200;
                for (int i = 0; i < samplesPerTone; i++) {
                    short s = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * 12000);
                    pcm[pos++] = (byte) s;
                    pcm[pos++] = (byte) (s >> 8);
                }
            }
        }
        return pcm;
    }
}
