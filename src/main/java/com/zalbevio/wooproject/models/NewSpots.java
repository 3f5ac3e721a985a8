package com.zalbevio.wooproject.models;

/**
 * Spot list reply; same "items" body as Spots.
 */
public class NewSpots extends Spots {
}
