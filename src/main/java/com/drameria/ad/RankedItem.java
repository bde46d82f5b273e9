/*
 * Holds a name, an integer value parsed from text and a rank, and orders items by rank alone,
 * ascending.
 */
package com.drameria.ad;

final class RankedItem implements Comparable {
    public String name = "";
    public int value = 0;
    public int rank = 0;

    public RankedItem(String name, String valueText) {
        this.name = name;
        this.rank = 0;

        try {
            // If the text is null or not a number, the trace is printed and value stays 0.
            this.value = Integer.parseInt(valueText.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final int compareTo(Object other) {
        int otherRank = ((RankedItem) other).rank;
        // Comparing explicitly instead of subtracting avoids integer overflow for ranks far apart.
        return this.rank < otherRank ? -1 : (this.rank > otherRank ? 1 : 0);
    }
}
