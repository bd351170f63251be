package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import java.util.ArrayList;

/**
 * Server settings and the chapter audio URLs fetched from them. The URLs point at the stand-in
 * server on this machine (python3 -m http.server 8000 -d stubs/server).
 */
public class Confingurationfile {
    /** When set, the splash screen skips fetching the audio list and ad settings. */
    public static boolean isload_data;
    public static String Audio_url = "http://localhost:8000/audio_list.json";
    public static String Adjson_url = "http://localhost:8000/ad_data.json";
    /** Chapter n's audio URL at index n-1. */
    public static ArrayList<String> audio_list = new ArrayList<>();
}
