/*
 * Adds nothing to FileService; it only passes the given configuration to the parent constructor.
 */
package com.zalnerex.basket;

import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.file.FileService;

import org.jetbrains.annotations.NotNull;

public class BasketFileService extends FileService {


    public BasketFileService(@NotNull ServiceConfig serviceConfig) {
        super(serviceConfig);
    }
}
