/*
 * Class with no members, so its instances carry no data at all.
 */
package com.fenrivel.novel.rpc.model;

public class DeliveryScene {
}
