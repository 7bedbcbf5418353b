package com.mellerel.superutil;

import com.mellerel.login.SMResource;

/**
 * The SDK's name for the login module's resource lookup: the same getIdByName, by id name.
 */
public class MResource extends SMResource {
}
