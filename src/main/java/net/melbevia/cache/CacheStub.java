/*
 * Empty package-private class with no fields or methods.
 */
package net.melbevia.cache;

class CacheStub {
}
