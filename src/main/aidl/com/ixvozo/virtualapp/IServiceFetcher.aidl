// Hands out this app's named binder services (ServiceManagerNative asks it for "game_user").
package com.ixvozo.virtualapp;

interface IServiceFetcher {
    IBinder getService(String name);
}
