// Stand-in for the maker's ZAPI client library (com.soltevo.autozapi), which can't be had:
// the client that sends ZAPI requests to a storage management server. Nothing here calls a member of it,
// so it is a plain stand-in with none.
package com.soltevo.autozapi.client;

public class ZapiRunner {
}
