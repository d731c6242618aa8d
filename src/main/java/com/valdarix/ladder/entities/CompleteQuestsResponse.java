/*
 * Response that carries one relic count, held in a package-private field.
 */
package com.valdarix.ladder.entities;

public class CompleteQuestsResponse {
    int relics;
}
