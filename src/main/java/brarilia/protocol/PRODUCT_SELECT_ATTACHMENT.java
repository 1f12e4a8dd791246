package brarilia.protocol;

import java.io.Serializable;

/**
 * One chosen attribute of a product, such as "红色" of the colour property. A list of these
 * travels as a Serializable extra to the properties screen.
 */
public class PRODUCT_SELECT_ATTACHMENT implements Serializable
{
    public ATTRIBUTE attribute;

    public static class ATTRIBUTE implements Serializable
    {
        public String attr_name;
    }
}
