// Stand-in for Minecraft 26.1's NumericTag, with its int, long and byte kinds.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    long longValue();

    default int intValue() {
        return (int) longValue();
    }

    @Override
    default Tag copy() {
        return this;
    }

    /**
     * The game has IntTag, LongTag and ByteTag as top-level types, not nested ones.
     */
    record IntTag(int value) implements NumericTag {
        @Override
        public long longValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }
    }

    record LongTag(long value) implements NumericTag {
        @Override
        public long longValue() {
            return value;
        }

        @Override
        public String toString() {
            return value + "L";
        }
    }

    record ByteTag(byte value) implements NumericTag {
        @Override
        public long longValue() {
            return value;
        }

        @Override
        public String toString() {
            return value + "b";
        }
    }
}
