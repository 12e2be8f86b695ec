/*
 * Links an owner and a token to a parcel kind. Two codecs carry it: one for persisted data and one
 * for packets. Both store the kind as its enum name.
 */
package dev.melribex.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.class_4844;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PcOutput(UUID owner, UUID token, ParcelKind kind) {
    /**
     * The kind is written as its name string and read back through parse, so a null value becomes
     * STARTER.
     */
    public static final Codec<PcOutput> CODEC = RecordCodecBuilder.create(i -> i.group(
            class_4844.field_40825.fieldOf("owner").forGetter(PcOutput::owner),
            class_4844.field_40825.fieldOf("token").forGetter(PcOutput::token),
            Codec.STRING.xmap(ParcelKind::parse, ParcelKind::name).fieldOf("kind").forGetter(PcOutput::kind)
    ).apply(i, PcOutput::new));
    /**
     * Fields are encoded in a fixed order: owner, token, then kind by name.
     */
    public static final class_9139<class_9129, PcOutput> PACKET_CODEC = class_9139.method_56436(
            class_4844.field_48453, PcOutput::owner, class_4844.field_48453, PcOutput::token,
            class_9135.field_48554.method_56432(ParcelKind::parse, ParcelKind::name), PcOutput::kind, PcOutput::new);
    /**
     * The station key is "portable|" followed by the token's string form.
     */
    public String portableStation() { return "portable|" + token; }
}
