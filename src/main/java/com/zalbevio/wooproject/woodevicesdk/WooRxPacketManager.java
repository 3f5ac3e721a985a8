/*
 * Reassembles framed packets from a byte stream that arrives in arbitrary chunks and publishes
 * each decoded packet to subscribers. onDataReceived copies incoming bytes into a 1024-byte
 * staging buffer and runs parsePacketData after every copy. The parser walks the buffer with a
 * small state machine, assembles unescaped frame contents into a 256-byte scratch array, checks a
 * byte-sum checksum, then decodes and emits the packet. Bytes of an unfinished frame are kept at
 * the front of the buffer so the next call can complete it. Both methods delay any failure until
 * all bytes are processed and then rethrow only the first one.
 */
package com.zalbevio.wooproject.woodevicesdk;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import android.util.Base64;

import com.zalbevio.wooproject.devicesdk.PacketDecoder;
import com.zalbevio.wooproject.devicesdk.packet.Packet;

import io.reactivex.subjects.PublishSubject;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class WooRxPacketManager {
    /**
     * Decoded packets are pushed here synchronously on whichever thread called onDataReceived.
     */
    private final PublishSubject<Packet> packetReceivedSubject = PublishSubject.create();
    private final PacketDecoder packetDecoder;
    /**
     * Holds received bytes that are not yet parsed; between calls it stays in write mode with the
     * kept tail at the front.
     */
    private ByteBuffer buf;
    /**
     * Scratch array reused for every frame and never cleared, so bytes beyond the current frame's
     * length are left over from earlier frames.
     */
    private byte[] packetBytes;

    public WooRxPacketManager(final PacketDecoder packetDecoder) {
        this.packetDecoder = packetDecoder;
        this.buf = ByteBuffer.allocate(1024);
        this.packetBytes = new byte[256];
    }

    /**
     * Synchronized so that chunks from different threads cannot interleave inside the shared
     * buffer and state.
     */
    public synchronized void onDataReceived(final byte[] data) throws Exception {
        int offset = 0;
        Exception error = null;
        while (offset < data.length) {
            // Copies at most the free space; parsing afterwards compacts the buffer and frees room
            // for the rest of a chunk larger than 1024 bytes.
            int length = Math.min(this.buf.remaining(), data.length - offset);
            this.buf.put(data, offset, length);
            offset += length;
            try {
                parsePacketData();
            } catch (Exception e) {
                if (error == null) {
                    error = e;
                }
            }
        }
        if (error != null) {
            throw error;
        }
    }

    public PublishSubject<Packet> subscribePacketReceivedSubject() {
        return this.packetReceivedSubject;
    }

    /**
     * Scans the buffered bytes for complete frames (start byte, escaped payload, end byte),
     * checks the byte-sum CRC, decodes each frame and keeps any incomplete tail for later.
     */
    private void parsePacketData() throws Exception {
        ((Buffer) this.buf).flip();
        // Index just past the last byte that no longer needs keeping; everything from here on
        // survives compact().
        int pos = 0;
        byte stage = RXSTATE_IDLE;
        int payloadIdx = 0;
        byte crcSum = 0;
        Exception error = null;
        for (int i = 0; i < this.buf.limit(); ++i) {
            byte b = this.buf.get();
            switch (stage) {
                case RXSTATE_IDLE:
                    if (b == PDI_SOP) {
                        stage = RXSTATE_CMD;
                    } else {
                        // Junk bytes before a start byte are dropped by moving pos past them,
                        // while the start byte itself leaves pos behind so an unfinished frame is
                        // kept.
                        pos = this.buf.position();
                    }
                    break;
                case RXSTATE_CMD:
                    // The byte right after the start byte is always stored as the command, even if
                    // it matches the stuff or end marker, and it seeds the checksum.
                    this.packetBytes[(payloadIdx = 0)] = b;
                    ++payloadIdx;
                    crcSum = b;
                    stage = RXSTATE_DATA;
                    break;
                case RXSTATE_STF:
                    // A frame that would exceed 256 bytes is dropped and scanning resumes in idle
                    // after it.
                    if (payloadIdx >= this.packetBytes.length) {
                        pos = this.buf.position();
                        crcSum = 0;
                        stage = RXSTATE_IDLE;
                        payloadIdx = 0;
                        break;
                    }
                    this.packetBytes[payloadIdx] = b;
                    ++payloadIdx;
                    crcSum = (byte) (crcSum + (b));
                    stage = RXSTATE_DATA;
                    break;
                case RXSTATE_DATA:
                    switch (b) {
                        case PDI_STF: {
                            stage = RXSTATE_STF;
                            // The stuff marker is not stored, and a fixed amount is taken off the
                            // running sum before the escaped byte that follows is added.
                            crcSum -= 34;
                            break;
                        }
                        case PDI_EOP: {
                            // The checksum passes when command plus payload bytes wrap to zero,
                            // e.g. 0x10 + 0x05 + 0xEB = 256, which is 0 as a byte.
                            byte sum = crcSum;
                            pos = this.buf.position();
                            crcSum = 0;
                            stage = RXSTATE_IDLE;
                            payloadIdx = 0;
                            try {
                                if (sum != 0) {
                                    throw new Exception("CRC Error " + Base64.encodeToString(this.packetBytes, 2));
                                }
                                // The decoder gets the whole 256-byte array with no length,
                                // including stale trailing bytes.
                                Packet packet = this.packetDecoder.decode(this.packetBytes);
                                this.packetReceivedSubject.onNext(packet);
                            } catch (Exception e) {
                                // A bad frame does not stop the scan, so later frames in the same
                                // buffer are still decoded.
                                if (error == null) {
                                    error = e;
                                }
                            }
                            break;
                        }
                        default: {
                            if (payloadIdx >= this.packetBytes.length) {
                                pos = this.buf.position();
                                crcSum = 0;
                                stage = RXSTATE_IDLE;
                                payloadIdx = 0;
                                break;
                            }
                            this.packetBytes[payloadIdx] = b;
                            ++payloadIdx;
                            crcSum = (byte) (crcSum + (b));
                            break;
                        }
                    }
                    break;
            }
        }
        ((Buffer) this.buf).position(pos);
        this.buf.compact();
        ((Buffer) this.buf).limit(this.buf.capacity());
        // Thrown only after the buffer is compacted, so it stays consistent for the next call.
        if (error != null) {
            throw error;
        }
    }
}
