package brarilia.protocol;

import java.io.Serializable;

/**
 * A property chosen on the product properties screen. Only its type is used so far.
 */
public class PRODUCT_SELECT_PROPERTIES implements Serializable
{
}
