package com.zenvoza.ecoab.service;

/**
 * Receives the body of a portal answer, on the worker thread that read it.
 */
public interface WebServiceListener {
    void onResponse(String response);
}
