// Stand-in for Google Pay's Tap and Pay client, under the names the app calls (a device wallet, not
// here). The wallet keeps its tokens in memory; it exists once a first card is pushed. Push tokenize
// and tokenize open the wallet's screen for a result, its Intent carrying the issuer token id.
// Lookups answer with completed Tasks.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.b;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class a {
    public static final String ACTION_WALLET = "com.google.android.gms.tapandpay.WALLET";
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";
    static final int NO_ACTIVE_WALLET = 15002;
    static final int TOKEN_NOT_FOUND = 15003;

    private String activeWalletId;
    private final List<Token> tokens = new ArrayList<>();

    /** The client for this device's wallet. */
    public static a a(Activity activity) {
        return new a();
    }

    /** The active wallet id. */
    public Task<String> c() {
        if (activeWalletId == null) return Tasks.forException(new b(NO_ACTIVE_WALLET, "No active wallet"));
        return Tasks.forResult(activeWalletId);
    }

    /** A token's status. */
    public Task<Status> e(int tokenServiceProvider, String issuerTokenId) {
        Token token = find(issuerTokenId);
        if (token == null) return Tasks.forException(new b(TOKEN_NOT_FOUND, "Unknown token " + issuerTokenId));
        return Tasks.forResult(new Status(token.tokenState));
    }

    /** The wallet's tokens. */
    public Task<List<Token>> a() {
        if (activeWalletId == null) return Tasks.forException(new b(NO_ACTIVE_WALLET, "No active wallet"));
        return Tasks.forResult(new ArrayList<>(tokens));
    }

    /** Push tokenize: adds the card's token, then opens the wallet's screen. */
    public void d(Activity activity, com.google.android.gms.tapandpay.issuer.a request, int requestCode) {
        if (activeWalletId == null) activeWalletId = UUID.randomUUID().toString();
        Token token = new Token(UUID.randomUUID().toString(), request.lastDigits, request.tokenState);
        tokens.add(token);
        openWallet(activity, token.issuerTokenId, requestCode);
    }

    /** Tokenize: opens the wallet's screen for a token it holds. */
    public void f(Activity activity, String tokenReferenceId, int tokenServiceProvider, String displayName,
                  int network, int requestCode) throws b {
        if (activeWalletId == null) throw new b(NO_ACTIVE_WALLET, "No active wallet");
        if (find(tokenReferenceId) == null) throw new b(TOKEN_NOT_FOUND, "Unknown token " + tokenReferenceId);
        openWallet(activity, tokenReferenceId, requestCode);
    }

    private Token find(String issuerTokenId) {
        for (Token token : tokens) if (token.issuerTokenId.equals(issuerTokenId)) return token;
        return null;
    }

    private static void openWallet(Activity activity, String issuerTokenId, int requestCode) {
        Intent intent = new Intent(ACTION_WALLET).putExtra(EXTRA_ISSUER_TOKEN_ID, issuerTokenId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Status {
        private final int tokenState;

        Status(int tokenState) {
            this.tokenState = tokenState;
        }

        /** The token state. */
        public int y1() {
            return tokenState;
        }
    }

    public static class Token {
        private final String issuerTokenId;
        private final String lastFour;
        private final int tokenState;

        Token(String issuerTokenId, String lastFour, int tokenState) {
            this.issuerTokenId = issuerTokenId;
            this.lastFour = lastFour;
            this.tokenState = tokenState;
        }

        /** The issuer token id. */
        public String z1() {
            return issuerTokenId;
        }

        /** The card's last four digits. */
        public String y1() {
            return lastFour;
        }

        /** The token state. */
        public int A1() {
            return tokenState;
        }
    }
}
