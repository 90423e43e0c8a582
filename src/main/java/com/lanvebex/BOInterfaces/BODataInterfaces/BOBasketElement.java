package com.lanvebex.BOInterfaces.BODataInterfaces;

/**
 * An object that can be put in the user basket.
 */
public interface BOBasketElement {
}
