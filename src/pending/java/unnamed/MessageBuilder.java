/*
 * Builder for MessageProto that sets code, content, title, data, info and label, with each setter
 * writing straight into the builder's instance.
 */
package unnamed;

public final class MessageBuilder extends com.google.protobuf.l implements MessageProtoOrBuilder {
    public MessageBuilder(com.google.protobuf.m defaultInstance) {
        super(defaultInstance);
    }

    public final void setCode(Code code) {
        // Every setter calls copyOnWrite before touching the instance, and new setters should keep
        // that order.
        copyOnWrite();
        ((MessageProto) this.instance).setCode(code);
    }

    public final void setContent(Content content) {
        copyOnWrite();
        ((MessageProto) this.instance).setContent(content);
    }

    public final void setTitle(String title) {
        copyOnWrite();
        ((MessageProto) this.instance).setTitle(title);
    }

    public final void setData(Data data) {
        copyOnWrite();
        ((MessageProto) this.instance).setData(data);
    }

    public final void setInfo(Info info) {
        copyOnWrite();
        ((MessageProto) this.instance).setInfo(info);
    }

    public final void setLabel(String label) {
        copyOnWrite();
        ((MessageProto) this.instance).setLabel(label);
    }
}
