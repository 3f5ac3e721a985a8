package com.zalbevio.wooproject.rest;

/**
 * Paging constants of the REST lists.
 */
public class WooPath
{
    /**
     * Page size of a user's session list (profile and user sessions screens).
     */
    public static final int SESSION_PAGE_SIZE = 10;
}
